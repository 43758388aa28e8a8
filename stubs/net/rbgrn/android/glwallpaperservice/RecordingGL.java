// Stand-in for the device's OpenGL ES 1.x: the GL10 that the engine (GLEngine) hands its
// renderer. Nothing is drawn. Each call is recorded with its arguments (float arrays copied, since
// GLU reuses its own) and the texture it would draw with; glGenTextures hands out names 1, 2, 3...
package net.rbgrn.android.glwallpaperservice;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public final class RecordingGL implements InvocationHandler {

	public static final class Call {
		public final String name;
		public final Object[] args;
		/** The texture bound while GL_TEXTURE_2D is on, else 0. */
		public final int texture;

		Call(String name, Object[] args, int texture) {
			this.name = name;
			this.args = args;
			this.texture = texture;
		}
	}

	public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, this);

	/** The calls received since the engine's last frame began. */
	public final List<Call> calls = new ArrayList<Call>();

	/** Texture names handed out so far: 1 to texturesMade. */
	public int texturesMade = 0;

	private int bound = 0;
	private boolean textured = false;

	public List<Call> named(String name) {
		List<Call> found = new ArrayList<Call>();
		for (Call call : calls) {
			if (call.name.equals(name)) {
				found.add(call);
			}
		}
		return found;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
		if (method.getDeclaringClass() == Object.class) {
			return method.invoke(this, args);
		}
		String name = method.getName();
		Object[] copy = args == null ? new Object[0] : args.clone();
		for (int i = 0; i < copy.length; i++) {
			if (copy[i] instanceof float[]) {
				copy[i] = ((float[]) copy[i]).clone();
			}
		}
		if (name.equals("glBindTexture")) {
			bound = (Integer) args[1];
		} else if (name.equals("glEnable") || name.equals("glDisable")) {
			if ((Integer) args[0] == GL10.GL_TEXTURE_2D) {
				textured = name.equals("glEnable");
			}
		} else if (name.equals("glGenTextures")) {
			int[] names = (int[]) args[1];
			for (int i = 0; i < (Integer) args[0]; i++) {
				names[(Integer) args[2] + i] = ++texturesMade;
			}
		}
		calls.add(new Call(name, copy, textured ? bound : 0));
		// Every int-returning call answers 0 and every other call null. So glGetError reports
		// GL_NO_ERROR, and glGetString gives null where a device's GL returns a string.
		return method.getReturnType() == int.class ? 0 : null;
	}
}
