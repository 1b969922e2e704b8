/*
 * Supplies the default language name, the platform kind and the publish channel.
 */
package com.quanorel.rabbitcandy;

public interface PlatformResolver {
	public String getDefaultLanguage();
	
	public RabbitCandyBase.Platform getPlatform();
	public RabbitCandyBase.PUBLISH_CHANNELS getPublishChannel();
}
