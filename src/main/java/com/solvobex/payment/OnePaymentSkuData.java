/*
 * Value holder for one product's id, title, price text and description; the Google Play channel
 * fills it from SKU details, and the manager turns it into JSON.
 */
package com.solvobex.payment;

public class OnePaymentSkuData {
	protected String m_price;	//price
	protected String m_product_id;	
	protected String m_description;
	protected String m_title;

	public OnePaymentSkuData(String product_id,String title, String price, String desc)
	{
		m_price = price;
		m_product_id = product_id;
		m_description = desc;
		m_title = title;
	}

	public String getProductId()
	{
		return m_product_id;
	}
	
	public String getPrice()
	{
		return m_price;
	}

	public String getTitle() {
		return m_title;
	}
	
	public String getDescription()
	{
		return m_description;
	}
}
