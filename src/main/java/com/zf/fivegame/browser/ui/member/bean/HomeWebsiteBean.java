/*
 * Adds an icon string and an int isnative flag, which defaults to 0, to the fields inherited from
 * BaseBean. Each field has a plain getter and setter.
 */
package com.zf.fivegame.browser.ui.member.bean;

import com.zf.fivegame.browser.ui.home.bean.BaseBean;

public class HomeWebsiteBean extends BaseBean{

	private String ico;
	private int isnative=0;
	
	public String getIco() {
		return ico;
	}
	public void setIco(String ico) {
		this.ico = ico;
	}
	public int getIsnative() {
		return isnative;
	}
	public void setIsnative(int isnative) {
		this.isnative = isnative;
	}
	
	
}
