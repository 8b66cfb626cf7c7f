/*
 * Stand-in for the YunZhiSheng SDK's USCError: why a recognition failed.
 */
package cn.yunzhisheng.common;

public class USCError {
	public final int code;
	public final String msg;

	public USCError(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	@Override
	public String toString() {
		return msg + " (" + code + ")";
	}
}
