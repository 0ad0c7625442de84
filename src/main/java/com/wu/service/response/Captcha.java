/*
 * Captcha data carried in a reply: an image string and its answer string.
 */
package com.wu.service.response;

public class Captcha
{
	/* Instance Variables */
	
	public String image;
	
	public String answer;
}
