package com.vellezo.DragonCall2.util;

import com.vellezo.DragonCall2.DragonCall2;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class LuaJavaBridge {

	/**
	 * Hands the value to the Lua function with this id, on the engine's GL thread.
	 */
	public static void callLuaFunctionWithString(final int luaFunctionId, final String value) {
		DragonCall2.getActivity().runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, value);
			}
		});
	}
}
