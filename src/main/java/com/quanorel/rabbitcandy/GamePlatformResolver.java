/*
 * Reports fixed answers: the DAODAOPAY publish channel, the Android platform, and a null default
 * language.
 */
package com.quanorel.rabbitcandy;

public class GamePlatformResolver implements PlatformResolver {

  public RabbitCandyBase.PUBLISH_CHANNELS getPublishChannel() {
    return RabbitCandyBase.PUBLISH_CHANNELS.DAODAOPAY;
  }

  public RabbitCandyBase.Platform getPlatform() {
    return RabbitCandyBase.Platform.Android;
  }

  public String getDefaultLanguage() {
    return null;
  }

}
