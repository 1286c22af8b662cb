package cn.pelrenia.cnpk.uc;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
