/*
 * Loads one language's key-to-text table from a bundled XML file and answers lookups against it.
 * The single instance is made on the first getInstance call and takes its language name from the
 * static platform resolver, so that resolver must be registered before then. If the name has no
 * block in the file, zh_CN is loaded instead.
 */
package com.quanorel.rabbitcandy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.StreamUtils;
import com.quanorel.rabbitcandy.util.Logger;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LanguagesManager{
	private static final String DEFAULT_LANGUAGE = "zh_CN";
	private static final String LANGUAGES_FILE = "data/gamestring.xml";
	
	private static LanguagesManager _instance = null;
	
	private HashMap < String, String > _language = null;
	private String _languageName =null;
	
	private LanguagesManager() {		
		_language = new HashMap < String, String >();
		PlatformResolver resolver = RabbitCandyBase.getPlatformResolver();
		if(resolver != null){
			_languageName = resolver.getDefaultLanguage();
		}
		// A null name, which happens when no resolver exists, never equals a name attribute, so it
		// takes this fallback too; the name becomes zh_CN whatever the second load returns.
		if(!loadLanguage(_languageName)){
			loadLanguage(DEFAULT_LANGUAGE);
			_languageName=DEFAULT_LANGUAGE;
		}
		
	}
	
	public static LanguagesManager getInstance(){
		if (_instance == null){
			_instance = new LanguagesManager();
		}
		return _instance;
	}
	
	public String getLanguage(){
		return _languageName;
	}
	
	/**
	 * A missing key comes back unchanged, so getString("play") returns "play" rather than null
	 * when the table lacks it.
	 */
	public String getString(String key){
		if (_language != null){
			String str = _language.get(key);
			if (str != null){
				return str;
			}
		}
		
		return key;
	}
	
	/**
	 * Returns true only when a gamestring block with this name is found. Entries are merged into
	 * the existing map without clearing it, and any parse or read exception yields false.
	 */
	public boolean loadLanguage(String languageName){
		boolean forResult = false;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		InputStream is = null;
        try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			is = Gdx.files.internal(LANGUAGES_FILE).read();
            Document doc = builder.parse(is);			
			Element root = doc.getDocumentElement();
			NodeList languages = root.getElementsByTagName("gamestring");
			for(int i=0;i<languages.getLength();i++){
				Element language = (Element) languages.item(i);
				if(language.getAttribute("name").equals(languageName)){
					NodeList strings = language.getElementsByTagName("string");
					for(int a=0;a<strings.getLength();a++){
						Element string = (Element) strings.item(a);
						String key = string.getAttribute("key");
						// "$%^*" marks a line break in the stored text
						String value = string.getAttribute("value").replace("$%^*", "\n");
						Logger.i("value:"+value);
						_language.put(key, value);
					}
					forResult = true;
					break;
				}
			}
			
        } catch (Exception e) {
        	forResult = false;
		} finally {
			StreamUtils.closeQuietly(is);
		}

		return forResult;
	}
}
