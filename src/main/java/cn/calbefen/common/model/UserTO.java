/*
 * User data holder; OpenApiService.updateCollectionApp reads only id, through String.valueOf.
 */
package cn.calbefen.common.model;

/**
 * 登录用户
 */
public class UserTO {

	private Long id;

	/** 游客账号名 **/
	private String guestUser;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getGuestUser() {
		return guestUser;
	}

	public void setGuestUser(String guestUser) {
		this.guestUser = guestUser;
	}
}
