/*
 * Holds an id, text and bytes that BaseDaoTest saves and reloads in separate transactions to check
 * that both BLOB mappings keep their values.
 */
package net.tellarel.hibernate.dao;

/**
 * An entity with BLOB columns mapped through BlobString and BlobByteArray.
 */
public class LobItem {
	private Long id;
	private String text;
	private byte[] data;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}
