/*
 * Builds a page link builder by reflection from the class name in the configuration, falling back
 * to ImagePageLinkBuilder, and hands it the shared configuration.
 */
package com.solsalor.fw.dbutil.stype;

import com.solsalor.fw.common.ConfigInfo;
import com.solsalor.fw.util.resource.ResourceLoader;

import org.apache.log4j.Logger;

/**
 * IPageLinkBuilder 객체를 만드는 팩토리
 */
public class PageLinkBuilderFactory {

	private static Logger log = Logger.getLogger(PageLinkBuilderFactory.class);
	
	/** 기본으로 인스톨할 IPageLinkBuilder 클래스명 */
	private static final String DEFAULT_BUILDER_CLASS = "com.solsalor.fw.dbutil.stype.ImagePageLinkBuilder";

	/** IPageLinkBuilder 클래스명을 읽을 수 있도록 사용되는 key 값 */
	private static final String PROPERTY_BUILDER_CLASS = "pagelink.builderClass";
	
	private static IPageLinkBuilder builder;
	
	private static ResourceLoader resource;
	
	static{
		try {
			// The configuration is read once when the class loads, and a failure is only logged.
			resource = new ResourceLoader(ConfigInfo.getConfigFileName());
			resource.load();
		} catch (Exception e) {
			log.error(e.getMessage());
		}	  		  	
	}

	private static IPageLinkBuilder createBuilder(String builderClass) {
		IPageLinkBuilder builder = null;

		if (builderClass == null)
			builderClass = DEFAULT_BUILDER_CLASS;

		try {
			// A new instance is made on each call, so the named class needs a public no-argument
			// constructor.
			builder = (IPageLinkBuilder) Class.forName(builderClass)
					.newInstance();
			
			/*----------- 페이지 설정 정보 프로퍼티 ------------*/
			builder.setProperties(resource);
			return builder;
		} catch (Exception e) {
			// Any failure, such as an unknown class name or a class that does not implement
			// IPageLinkBuilder, yields null rather than an exception.
			e.printStackTrace();
			return null;
		}

	}

	public static IPageLinkBuilder getBuilder() {

		return createBuilder(resource.getString(PROPERTY_BUILDER_CLASS, DEFAULT_BUILDER_CLASS));
	}

}
