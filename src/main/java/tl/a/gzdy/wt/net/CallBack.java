package tl.a.gzdy.wt.net;

/**
 * ClassName: CallBack. <br/>
 * Function: 网络请求回调函数. <br/>
 */
public abstract class CallBack {
	private Class resultType;

	public CallBack(Class resultType) {
		super();
		this.resultType = resultType;
	}

	public Class getResultType() {
		return resultType;
	}

	public abstract void onSuccess(Object t);

	/**
	 * 接口返回值 非成功后的回调方法
	 * 
	 * @param errorCode
	 */
	public abstract void onFailure(Integer errorCode);

}
