/*
 * Plain data record for one sticker entry, mapped by Gson. Each of the four public fields carries
 * @Expose and a @SerializedName equal to its own name, so a Gson built to require @Expose still
 * reads and writes all four. The getters and setters only read or assign a field, with no checks.
 */
package com.telmelix.glasses.photo.editor.e;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StickerInfo {

	/**
	 * Boxed Integer, so an id missing from the JSON stays null rather than 0.
	 */
	@Expose
    @SerializedName("id")
    public Integer id;
	
    @Expose
    @SerializedName("logo")
    public String logo;
    
    @Expose
    @SerializedName("name")
    public String name;
    
    @Expose
    @SerializedName("url")
    public String url;
    
    
    public Integer getId() {
		return id;
	}

    
	public void setId(Integer id) {
		this.id = id;
	}

	/**
    *
    * @param logo
    * The logo
    */
   public void setLogo(String logo) {
       this.logo = logo;
   }

   /**
    *
    * @return
    * The logo
    */
   public String getLogo() {
       return logo;
   }

   /**
    *
    * @param name
    * The name
    */
   public void setName(String name) {
       this.name = name;
   }

   /**
    *
    * @return
    * The name
    */
   public String getName() {
       return name;
   }

   /**
    *
    * @param url
    * The url
    */
   public void setUrl(String url) {
       this.url = url;
   }

   /**
    *
    * @return
    * The url
    */
   public String getUrl() {
       return url;
   }
}
