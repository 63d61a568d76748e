/*
 * Plain bean for a share answer. status tells whether sharing is available, and link, title, desc
 * and image carry the content. The fields stay false or null until they are set.
 */
package com.lorlator.model;

/**
 * Answer of getShare: what to share to WeChat.
 */
public class Shareinfo {
	private boolean status;
	private String link;
	private String title;
	private String desc;
	private String image;

	public boolean getStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
