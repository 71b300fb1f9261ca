/*
 * Plain mutable holder with no logic: each field is a bare int or String, with ints at 0 and
 * Strings at null until set. One class carries several kinds of row, so which fields are filled
 * depends on where the object was built, and a reader should not expect every field to be set.
 */
package com.example.examapp.model;

/**
 * One row of the subject 2/3 video lists (article fields), of the stored voice orders
 * (id, audioname, sequence, loginphone), or one voice picked in the custom order (imageId is its
 * index in the voice tables, arrayname its name).
 */
public class MediaBean {

	private int Id;
	private int Article_id;
	private int Cat_id;
	private int Cid;
	private int Is_open;
	private int Add_time;
	private int Click;
	private int Publish_time;
	private int Sort;
	private int City_id;
	private int Companyid;
	private int ImageId;
	private String Audioname;
	/**
	 * Kept as text; nothing here parses or checks the order it holds.
	 */
	private String Sequence;
	private String Loginphone;
	private String Title;
	private String Content;
	private String Link;
	private String Description;
	private String Thumb;
	private String Arrayname;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public void setArticle_id(int article_id) {
		Article_id = article_id;
	}

	public void setCat_id(int cat_id) {
		Cat_id = cat_id;
	}

	public void setCid(int cid) {
		Cid = cid;
	}

	public void setIs_open(int is_open) {
		Is_open = is_open;
	}

	public void setAdd_time(int add_time) {
		Add_time = add_time;
	}

	public int getClick() {
		return Click;
	}

	public void setClick(int click) {
		Click = click;
	}

	public void setPublish_time(int publish_time) {
		Publish_time = publish_time;
	}

	public void setSort(int sort) {
		Sort = sort;
	}

	public void setCity_id(int city_id) {
		City_id = city_id;
	}

	public int getCompanyid() {
		return Companyid;
	}

	public void setCompanyid(int companyid) {
		Companyid = companyid;
	}

	public int getImageId() {
		return ImageId;
	}

	public void setImageId(int imageId) {
		ImageId = imageId;
	}

	public String getAudioname() {
		return Audioname;
	}

	public void setAudioname(String audioname) {
		Audioname = audioname;
	}

	public String getSequence() {
		return Sequence;
	}

	public void setSequence(String sequence) {
		Sequence = sequence;
	}

	public void setLoginphone(String loginphone) {
		Loginphone = loginphone;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getLink() {
		return Link;
	}

	public void setLink(String link) {
		Link = link;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getThumb() {
		return Thumb;
	}

	public void setThumb(String thumb) {
		Thumb = thumb;
	}

	public String getArrayname() {
		return Arrayname;
	}

	public void setArrayname(String arrayname) {
		Arrayname = arrayname;
	}
}
