package com.norvarel.framework.test;

public final class R {

	public R() {

	}

	public static final class string {
		private string() {

		}

		public static final int app_name = 0x7f0c001f;
	}

}
