package tl.a.gzdy.wt.net;

public class NetRequsetImp {

	/**
	 * 用户登录
	 * @param username 用户登录名称
	 * @param password 登陆密码
	 */
	public void login(String username, String password) {
	}
}
