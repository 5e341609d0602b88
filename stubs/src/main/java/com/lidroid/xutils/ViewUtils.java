// Stand-in for xUtils 2 (com.lidroid.xutils), not served on Maven Central: view injection by
// reflection. Fields marked @ViewInject get the view found by id, methods marked @OnClick become
// the click listeners of their views. The handler's class and its superclasses are scanned, up
// to the first android.* or java.* class.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ViewUtils {

	private ViewUtils() {
	}

	/**
	 * Injects an activity: views are looked up in its content view.
	 */
	public static void inject(Activity activity) {
		inject(activity, activity.getWindow().getDecorView());
	}

	/**
	 * Injects any object (fragment, holder, popup window, ...): views are looked up under root.
	 */
	public static void inject(Object handler, View root) {
		// Superclasses first, so that a subclass's @OnClick wins for an id both declare.
		List<Class<?>> classes = new ArrayList<Class<?>>();
		for (Class<?> c = handler.getClass(); c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
			classes.add(0, c);
		}
		for (Class<?> c : classes) {
			injectFields(handler, c, root);
			injectClicks(handler, c, root);
		}
	}

	private static boolean isFrameworkClass(Class<?> c) {
		String name = c.getName();
		return name.startsWith("java.") || name.startsWith("android.");
	}

	private static void injectFields(Object handler, Class<?> c, View root) {
		for (Field field : c.getDeclaredFields()) {
			ViewInject inject = field.getAnnotation(ViewInject.class);
			if (inject == null) {
				continue;
			}
			View view = root.findViewById(inject.value());
			try {
				field.setAccessible(true);
				field.set(handler, view);
			} catch (IllegalAccessException e) {
				throw new RuntimeException("cannot inject " + c.getName() + "." + field.getName(), e);
			}
		}
	}

	private static void injectClicks(final Object handler, Class<?> c, View root) {
		for (final Method method : c.getDeclaredMethods()) {
			OnClick onClick = method.getAnnotation(OnClick.class);
			if (onClick == null) {
				continue;
			}
			method.setAccessible(true);
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					invoke(handler, method, v);
				}
			};
			for (int id : onClick.value()) {
				// An id that is not in this layout has nothing to listen to.
				View view = root.findViewById(id);
				if (view != null) {
					view.setOnClickListener(listener);
				}
			}
		}
	}

	private static void invoke(Object handler, Method method, View v) {
		try {
			method.invoke(handler, v);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		}
	}
}
