/*
 * Returns true exactly when the c field of l.a(context) is true.
 */
package d.g.a;

import android.content.Context;

import com.crashlytics.android.CrashlyticsInitProvider;

import e.a.a.a.p.b.l;

public class b_2 implements CrashlyticsInitProvider.a_2
{
	public boolean a(Context context) {
		boolean result = false;
		if (l.a(context).c)
			result = true;

		return result;
	}
}
