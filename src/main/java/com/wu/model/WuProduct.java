package com.wu.model;

/**
 * <code>WuProduct</code> class acts as model for the products.
 * 
 * <p>
 * <code>code</code> holds the WuProduct code for the product String.<br />
 * <code>name</code> holds name of the product.<br />
 * <code>type</code> this is a short code of the product <br />
 * <code>routing_code</code> this is routing code for the product <br />
 * </p>
 */
public class WuProduct
{
	private String code;
	private String name;
	/**
	 * The short code, set from the constructor's short_code argument.
	 */
	private String type;// this is a short code of the product
	private String routing_code;
	private String speed_indicator;
	private String delivery_delay;

	/**
	 * The argument order differs from the field order: routing_code comes before short_code, which
	 * becomes type.
	 */
	public WuProduct(String wuproduct_code, String name, String routing_code, String short_code)
	{
		this.code = wuproduct_code;
		this.name = name;
		this.routing_code = routing_code;
		this.type = short_code;
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String wuproduct_code)
	{
		this.code = wuproduct_code;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getRouting_code()
	{
		return routing_code;
	}

	public void setRouting_code(String routing_code)
	{
		this.routing_code = routing_code;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	/**
	 * Returns the code as an int, or -1 when it is not numeric. For example "500" gives 500, "007"
	 * gives 7, and "ABC" or a null code gives -1, since both throw NumberFormatException. A
	 * negative numeric code is returned as is and can also be -1.
	 */
	public int getWuCodeInt()
	{
		int code = -1;
		try
		{
			code = new Integer(getCode()).intValue();
		}
		catch (NumberFormatException e)
		{
			// keep -1 when the code is not numeric
		}
		return code;
	}

	public String getSpeed_indicator()
	{
		return speed_indicator;
	}

	public void setSpeed_indicator(String speed_indicator)
	{
		this.speed_indicator = speed_indicator;
	}

	public String getDelivery_delay()
	{
		return delivery_delay;
	}

	public void setDelivery_delay(String delivery_delay)
	{
		this.delivery_delay = delivery_delay;
	}

}
