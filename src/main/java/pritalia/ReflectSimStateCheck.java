/*
 * Decides which of SIM slots 0 and 1 are ready by loading a class named in the bundle and calling
 * a method on it through reflection. execute runs checkSimState once per slot and collects the
 * slots that pass into a list, which it returns with status 0.
 */
package pritalia;

import android.content.Context;
import android.os.Bundle;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class ReflectSimStateCheck extends ModelCase implements CaseRunner {
	final CaseOwner owner;

	public ReflectSimStateCheck(CaseOwner owner) {
		super(1103, new String[] { "class_name", "method_name",
				"has_constructor_para", "has_method_para", "type_boolean" },
				new int[] { 2102277, 2102277, 2102275, 2102275, 2102275 });
		this.owner = owner;
	}

	private boolean checkSimState(Context context, int sim, String className,
			String methodName, boolean hasConPara, boolean hasMethodPara,
			boolean typeBoolean) {
		int value = -1;
		try {
			Class<?> cls = Class.forName(className);
			if (cls != null) {
				// Mode one uses a public (Context) constructor and methodName(int slot). With
				// type_boolean set, the boolean answer is returned directly; otherwise the int is
				// compared with 5 at the end.
				if (!hasConPara && hasMethodPara) {
					Constructor<?> constructor = cls
							.getConstructor(new Class[] { Context.class });
					if (constructor != null) {
						Object obj = constructor.newInstance(new Object[] {context });
						// getDeclaredMethod sees only methods declared on this class, not
						// inherited ones, and setAccessible lets private ones be called.
						Method method = cls.getDeclaredMethod(methodName,
								new Class[] { Integer.TYPE });
						if (method != null) {
							method.setAccessible(true);
							if (typeBoolean) {
								Object ob = method.invoke(obj,
										new Object[] { Integer.valueOf(sim) });
								return ((Boolean) ob).booleanValue();
							} else {
								Object ob = method.invoke(obj,
										new Object[] { Integer.valueOf(sim) });
								value = ((Integer) ob).intValue();
							}
						}
					}
				} else if (hasConPara && !hasMethodPara) {
					Constructor<?> constructor = cls
							.getConstructor(new Class[] { Context.class,
									Integer.TYPE });
					Object obj = constructor.newInstance(new Object[] {
							context, Integer.valueOf(sim) });
					Method method = cls
							.getDeclaredMethod("getSimState", new Class[0]);
					if (method != null) {
						method.setAccessible(true);
						Object value2 = method.invoke(obj, new Object[0]);
						value = ((Integer) value2).intValue();
					}
				}
			}

		} catch (Throwable t) {
			// A missing class, method or constructor, or a result of the wrong type, all end here
			// as not ready.
			t.printStackTrace();
			return false;
		}
		// 5 is TelephonyManager.SIM_STATE_READY
		return 5 == value;
	}

	@Override
	public CaseResult execute(android.content.Context context, android.os.Bundle bundle) {

		String simClass = bundle.getString("class_name");
		String simMethod = bundle.getString("method_name");
		// With these defaults, a bundle lacking the flags selects mode one with an int result.
		boolean hasConPara = bundle.getBoolean("has_constructor_para", false);
		boolean hasMethodPara = bundle.getBoolean("has_method_para", true);
		boolean typeBoolean = bundle.getBoolean("type_boolean", false);
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < 2; i++) {
			if (checkSimState(context, i, simClass, simMethod, hasConPara,
					hasMethodPara, typeBoolean)) {
				list.add(Integer.valueOf(i));
			}
		}

		return new CaseResult(0, list);
	}
}
