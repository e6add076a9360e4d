package com.ralvatia.bean;

import java.io.Serializable;

/**
 * One script: its name and description, its file and type (0 text, 1 binary, 2 model). Two beans
 * are equal when they stand for the same file.
 */
public class RalvaTia implements Serializable {
	/**
	 * Kept fixed so that stored beans still deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String name;
	private String desc;
	private String path;
	private int type;

	public RalvaTia() {
	}

	public RalvaTia(String name, String desc, String path, int type) {
		this.name = name;
		this.desc = desc;
		this.path = path;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}

	public String getPath() {
		return path;
	}

	public String getFileName() {
		return new java.io.File(path).getName();
	}

	public int getType() {
		return type;
	}

	public boolean isBinScript() {
		return type == 1;
	}

	@Override
	public boolean equals(Object o) {
		// A bean with a null path is never equal to anything, not even to itself.
		return o instanceof RalvaTia && path != null && path.equals(((RalvaTia) o).path);
	}

	@Override
	public int hashCode() {
		// 0 for a null path, which agrees with equals.
		return path == null ? 0 : path.hashCode();
	}
}
