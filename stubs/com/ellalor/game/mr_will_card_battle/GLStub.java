/*
 * Stand-in for OpenGL ES 1.x, the renderer, which is not rebuilt here. Every GL10 call is
 * answered plainly: nothing is drawn, calls return zero, false or null, and glGenTextures hands out
 * fresh texture names.
 */
package com.ellalor.game.mr_will_card_battle;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public class GLStub {
	public static GL10 create() {
		final int[] lastName = {0};
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
				(proxy, method, args) -> {
					if (method.getName().equals("glGenTextures")) {
						int[] names = (int[]) args[1];
						for (int i = 0; i < (Integer) args[0]; i++) {
							names[(Integer) args[2] + i] = ++lastName[0];
						}
					}
					Class<?> type = method.getReturnType();
					if (type == boolean.class) return false;
					if (type == int.class) return 0;
					if (type == float.class) return 0.0f;
					return null;
				});
	}
}
