/*
 * Holds three child instances in an unmodifiable collection fixed at construction. Its three
 * overrides return a constant identifier string, a constant version string and null.
 */
package d.g.a;

import d.g.a.e.b0;

import e.a.a.a.l;
import e.a.a.a.m;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public class a_2 extends l implements m {

	public final Collection<? extends l> g;

	public a_2() {
		g = Collections.unmodifiableCollection(Arrays.asList(
				new d.g.a.c.b_2(),
				new d.g.a.d.a_2(),
				new b0()
		));

	}


	@Override
	public String b() {
		return "com.crashlytics.sdk.android:crashlytics";
	}

	@Override
	public String d() {
		return "2.10.1.34";
	}

	@Override
	public Object a() {
		return null;
	}
}
