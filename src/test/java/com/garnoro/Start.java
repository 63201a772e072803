package com.garnoro;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.junit.Test;

/**
 * Starts the game as its host does: launches the activity, marks the game's script loaded, then
 * makes each call of the file named by -Dcalls, one a line as
 * "<full class name>.<method> [JSON array of arguments]", the way jsb.reflection.callStaticMethod
 * calls static methods, printing what each returns and every script that reached evalString.
 */
public class Start extends GameHarness {

    @Test
    public void run() throws Exception {
        ready();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            int space = line.indexOf(' ');
            String target = space < 0 ? line : line.substring(0, space);
            JSONArray args = new JSONArray(space < 0 ? "[]" : line.substring(space + 1));
            int dot = target.lastIndexOf('.');
            Method method = find(Class.forName(target.substring(0, dot)), target.substring(dot + 1), args.length());
            Object[] values = new Object[args.length()];
            for (int i = 0; i < values.length; i++) {
                values[i] = argument(method.getParameterTypes()[i], args, i);
            }
            Object result = method.invoke(null, values);
            System.out.println(target + " " + args + (method.getReturnType() == void.class ? "" : " -> " + result));
        }
        for (String script : scripts()) {
            System.out.println("evalString: " + script);
        }
    }

    private static Method find(Class<?> cls, String name, int count) throws NoSuchMethodException {
        for (Method method : cls.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == count) {
                return method;
            }
        }
        throw new NoSuchMethodException(cls.getName() + "." + name + " with " + count + " arguments");
    }

    private static Object argument(Class<?> type, JSONArray args, int i) throws Exception {
        if (type == int.class) {
            return args.getInt(i);
        } else if (type == long.class) {
            return args.getLong(i);
        } else if (type == float.class) {
            return (float) args.getDouble(i);
        } else if (type == double.class) {
            return args.getDouble(i);
        } else if (type == boolean.class || type == Boolean.class) {
            return args.getBoolean(i);
        }
        return args.getString(i);
    }
}
