package com.wu.service.model.phone;

/**
 * Plain phone value; unset fields stay empty strings rather than null.
 */
public class Phone
{
	private String numberPhone = "";
	private String typePhone = "";
	private String countryCode = "";
	
	public Phone(){
	}
	
	/**
	 * The country code keeps its empty-string default when this constructor is used.
	 */
	public Phone(String numberPhone, String typePhone)
	{
		this.numberPhone = numberPhone;
		this.typePhone = typePhone;
	}
	
	public Phone(String numberPhone, String typePhone, String countryCode){
		this.numberPhone = numberPhone;
		this.typePhone = typePhone;
		this.countryCode = countryCode;
	}
	
	/**
	 * @return the numberPhone
	 */
	public String getNumberPhone()
	{
		return numberPhone;
	}
	
	/**
	 * @param numberPhone the numberPhone to set
	 */
	public void setNumberPhone(String numberPhone)
	{
		this.numberPhone = numberPhone;
	}
	
	/**
	 * @return the typePhone
	 */
	public String getTypePhone()
	{
		return typePhone;
	}
	
	/**
	 * @param typePhone the typePhone to set
	 */
	public void setTypePhone(String typePhone)
	{
		this.typePhone = typePhone;
	}

	/**
	 * @return the countryCode
	 */
	public String getCountryCode() {
		return countryCode;
	}

	/**
	 * @param countryCode the countryCode to set
	 */
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
	
}
