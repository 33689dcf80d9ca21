package com.solsalor.fw.dbutil.stype;

import com.solsalor.fw.util.resource.ResourceLoader;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * 그림파일로 된 페이지링크 만드는 기본 클래스<br>
 * 
 * 각 이미지 태그는 속성 border=0 이 기본적으로 붙는다.
 */
public class ImagePageLinkBuilder extends AbstractPageLinkBuilder {

	static final long serialVersionUID = 595033435769875211L;

	/**
	 * 이미지 사용가능할때...
	 */
	private static final int ENABLE_IMAGE_INDEX = 0;

	/**
	 * 이미지 사용할 수 없을때...
	 */
	private static final int DISABLE_IMAGE_INDEX = 1;

	/**
	 * 처음으로 이동하는 이미지를 지정한다 whether enable(0) or disable(1)
	 */
	private String[] firstImage = new String[2];

	/**
	 * 이전페이지그룹으로 이동하는 이미지를 지정한다.
	 */
	private String[] prevImage = new String[2];

	/**
	 * 다음페이지그룹으로 이동하는 이미지를 지정한다.
	 */
	private String[] nextImage = new String[2];

	/**
	 * 마지막페이지그룹으로 이동하는 이미지를 지정한다.
	 */
	private String[] lastImage = new String[2];

	@Override
	public void setProperties(ResourceLoader prop) {
		super.setProperties(prop);

		// The values are collected in local arrays and then passed to the setters so that each
		// path is wrapped by toImage. Assigning the fields directly would store bare paths instead
		// of img tags.
		String[] firstImage = new String[2];
		String[] prevImage = new String[2];
		String[] nextImage = new String[2];
		String[] lastImage = new String[2];

		// Each Disable key defaults to the same file as its Enable key. If only the Enable key is
		// configured, the enabled and disabled links look identical.
		firstImage[ENABLE_IMAGE_INDEX] = prop.getString(
				"pagelink.firstEnable", "img/first.gif");
		firstImage[DISABLE_IMAGE_INDEX] = prop.getString(
				"pagelink.firstDisable", "img/first.gif");
		prevImage[ENABLE_IMAGE_INDEX] = prop.getString("pagelink.prevEnable",
				"img/prv.gif");
		prevImage[DISABLE_IMAGE_INDEX] = prop.getString("pagelink.prevDisable",
				"img/prv.gif");
		nextImage[ENABLE_IMAGE_INDEX] = prop.getString("pagelink.nextEnable",
				"img/next.gif");
		nextImage[DISABLE_IMAGE_INDEX] = prop.getString(
				"pagelink.nextDisable", "img/next.gif");
		lastImage[ENABLE_IMAGE_INDEX] = prop.getString("pagelink.lastEnable",
				"img/last.gif");
		lastImage[DISABLE_IMAGE_INDEX] = prop.getString(
				"pagelink.lastDisable", "img/last.gif");

		// Any disabled entry that comes back null falls back to the enabled image inside the
		// setter.
		setFirstImage(firstImage);
		setPrevImage(prevImage);
		setNextImage(nextImage);
		setLastImage(lastImage);
	}

	/**
	 * 처음으로 이동하는 이미지를 지정한다.
	 * 
	 * @param enableImage
	 *            링크 가능하면 보여지는 이미지
	 * @param disableImage
	 *            링크 불가능할 때 사용되는 이미지 (null 이면 enableImage 사용)
	 */
	public void setFirstImage(String enableImage, String disableImage) {
		// A null enableImage is not rejected: string concatenation turns it into src='null'.
		firstImage[ENABLE_IMAGE_INDEX] = toImage(enableImage);
		// When there is no separate disabled image, the enabled path is reused so a tag is never
		// missing.
		if (disableImage == null)
			disableImage = enableImage;
		firstImage[DISABLE_IMAGE_INDEX] = toImage(disableImage);
	}

	/**
	 * 처음으로 이동하는 이미지를 지정한다. setFirstImage(imgArray[0], imgArray[1]) 와
	 * 같다.
	 */
	public void setFirstImage(String[] enableDisableImageFile) {
		// The array needs at least two elements, or an ArrayIndexOutOfBoundsException is thrown.
		// Index 0 is the enabled image and index 1 the disabled one.
		setFirstImage(enableDisableImageFile[ENABLE_IMAGE_INDEX],
				enableDisableImageFile[DISABLE_IMAGE_INDEX]);
	}

	/**
	 * 이전페이지 그룹으로 이동하는 이미지를 지정한다.
	 * 
	 * @param enableImage
	 *            링크 가능하면 보여지는 이미지
	 * @param disableImage
	 *            링크 불가능할 때 사용되는 이미지 (null 이면 enableImage 사용)
	 */
	public void setPrevImage(String enableImage, String disableImage) {
		prevImage[ENABLE_IMAGE_INDEX] = toImage(enableImage);
		if (disableImage == null)
			disableImage = enableImage;
		prevImage[DISABLE_IMAGE_INDEX] = toImage(disableImage);
	}

	/**
	 * 이전페이지 그룹으로 이동하는 이미지를 지정한다. setPrevImage(imgArray[0], imgArray[1]) 와
	 * 같다.
	 */
	public void setPrevImage(String[] enableDisableImageFile) {
		setPrevImage(enableDisableImageFile[ENABLE_IMAGE_INDEX],
				enableDisableImageFile[DISABLE_IMAGE_INDEX]);
	}

	/**
	 * 다음페이지 그룹으로 이동하는 이미지를 지정한다.
	 * 
	 * @param enableImage
	 *            링크 가능하면 보여지는 이미지
	 * @param disableImage
	 *            링크 불가능할 때 사용되는 이미지 (null 이면 enableImage 사용)
	 */
	public void setNextImage(String enableImage, String disableImage) {
		nextImage[ENABLE_IMAGE_INDEX] = toImage(enableImage);
		if (disableImage == null)
			disableImage = enableImage;
		nextImage[DISABLE_IMAGE_INDEX] = toImage(disableImage);
	}

	/**
	 * 다음페이지 그룹으로 이동하는 이미지를 지정한다. setNextImage(imgArray[0], imgArray[1])
	 * 와 같다.
	 */
	public void setNextImage(String[] enableDisableImageFile) {
		setNextImage(enableDisableImageFile[ENABLE_IMAGE_INDEX],
				enableDisableImageFile[DISABLE_IMAGE_INDEX]);
	}

	/**
	 * 최종페이지 그룹으로 이동하는 이미지를 지정한다.
	 * 
	 * @param enableImage
	 *            링크 가능하면 보여지는 이미지
	 * @param disableImage
	 *            링크 불가능할 때 사용되는 이미지 (null 이면 enableImage 사용)
	 */
	public void setLastImage(String enableImage, String disableImage) {
		lastImage[ENABLE_IMAGE_INDEX] = toImage(enableImage);
		if (disableImage == null)
			disableImage = enableImage;
		lastImage[DISABLE_IMAGE_INDEX] = toImage(disableImage);
	}

	/**
	 * 최종페이지 그룹으로 이동하는 이미지를 지정한다. setLastImage(imgArray[0], imgArray[1])
	 * 와 같다.
	 */
	public void setLastImage(String[] enableDisableImageFile) {
		setLastImage(enableDisableImageFile[ENABLE_IMAGE_INDEX],
				enableDisableImageFile[DISABLE_IMAGE_INDEX]);
	}

	/**
	 * 주어진 이미지 경로로 img 태그를 만든다.
	 */
	private String toImage(String url) {
		// The path is inserted as is, with no escaping. For example, "img/first.gif" becomes <img
		// src='img/first.gif' border=0>.
		return "<img src='" + url + "' border=0>";
	}

	/**
	 * 처음으로 이동하는 링크 아이템(이미지 태그)을 리턴
	 * 
	 * @param enable
	 *            true:링크 활성화, false:링크 비활성화
	 */
	@Override
	public String getFirstLinkItem(boolean enable) {
		// This returns the tag built earlier. Before setProperties or a setter has run, the array
		// slot is null and null is returned.
		if (enable)
			return firstImage[ENABLE_IMAGE_INDEX];
		else
			return firstImage[DISABLE_IMAGE_INDEX];
	}

	/**
	 * 이전페이지 그룹으로 이동하는 링크 아이템(이미지 태그)을 리턴
	 * 
	 * @param enable
	 *            true:링크 활성화, false:링크 비활성화
	 */
	@Override
	public String getPrevLinkItem(boolean enable) {
		if (enable)
			return prevImage[ENABLE_IMAGE_INDEX];
		else
			return prevImage[DISABLE_IMAGE_INDEX];
	}

	/**
	 * 다음페이지 그룹으로 이동하는 링크 아이템(이미지 태그)을 리턴
	 * 
	 * @param enable
	 *            true:링크 활성화, false:링크 비활성화
	 */
	@Override
	public String getNextLinkItem(boolean enable) {
		if (enable)
			return nextImage[ENABLE_IMAGE_INDEX];
		else
			return nextImage[DISABLE_IMAGE_INDEX];
	}

	/**
	 * 마지막페이지 그룹으로 이동하는 링크 아이템(이미지 태그)을 리턴
	 * 
	 * @param enable
	 *            true:링크 활성화, false:링크 비활성화
	 */
	@Override
	public String getLastLinkItem(boolean enable) {
		if (enable)
			return lastImage[ENABLE_IMAGE_INDEX];
		else
			return lastImage[DISABLE_IMAGE_INDEX];
	}

	/**
	 * This demo renders the same request with the image builder and the text builder, then writes
	 * both results to one file for side-by-side viewing.
	 */
	public static void main(String[] arg) {

		ImagePageLinkBuilder link = new ImagePageLinkBuilder();
		link.setPageLinkCount(10);
		link.setPageClickFunction("PageClick");
		link.setFirstImage("c:/work/first.bmp", "c:/work/first2.bmp");
		link.setPrevImage("c:/work/prev.bmp", "c:/work/prev2.bmp");
		link.setNextImage("c:/work/next.bmp", "c:/work/next2.bmp");
		link.setLastImage("c:/work/last.bmp", "c:/work/last2.bmp");
		link.setOutputTarget(IPageLinkBuilder.HTML);
		int pageNo = 1;
		try {
			// A missing or non-numeric first argument leaves pageNo at 1.
			pageNo = Integer.parseInt(arg[0]);
		} catch (Exception e) {
		}
		// These arguments are the same as in the text builder call below, so the two outputs
		// differ only in link style.
		String p = link.getPageLink(145, pageNo, 10, null);

		TextPageLinkBuilder tlink = new TextPageLinkBuilder();
		tlink.setPageLinkCount(10);
		tlink.setPageClickFunction("PageClick");
		tlink.setOutputTarget(IPageLinkBuilder.HTML);
		String tp = tlink.getPageLink(145, pageNo, 10, null);

		try {

			// The second argument opens the file in append mode, so each run adds to the existing
			// pageLink.html. Write errors are ignored.
			FileWriter fw = new FileWriter("pageLink.html", true);
			PrintWriter pw = new PrintWriter(fw);
			pw.println(p);
			pw.println(tp);
			pw.close();
		} catch (IOException e) {
		}

	}
}
