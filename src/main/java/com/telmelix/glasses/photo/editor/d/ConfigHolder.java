package com.telmelix.glasses.photo.editor.d;

public class ConfigHolder {

	/**
	 * Each holder builds its own Defaults instance when constructed.
	 */
	Defaults settings = new Defaults();

    public ConfigHolder() {
    }

}
