// Stand-in for the Cocos2d-x engine's Lua bridge (the Lua VM is the engine's): it logs what
// would reach the Lua function.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

	public static void callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.d("SDK", "Lua function " + luaFunctionId + " <- " + value);
	}
}
