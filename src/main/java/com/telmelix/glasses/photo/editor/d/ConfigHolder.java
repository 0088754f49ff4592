package com.telmelix.glasses.photo.editor.d;

public class ConfigHolder {

	/**
	 * Each holder builds its own a_2 instance when constructed.
	 */
	com.b.a.a.a_2 settings = new com.b.a.a.a_2();

    public ConfigHolder() {
    }

}
