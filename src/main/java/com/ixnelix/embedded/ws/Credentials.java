/*
 * Holds three alternative login inputs; authentication uses a non-empty card id first, then the
 * short id, then the directory fields.
 */
package com.ixnelix.embedded.ws;

public class Credentials {
	static public class Directory{
		public String _username;
		public String _password;
		public String _domain;
	};
	static	public class Card{
		public String _cardId;
	};
	static	public class Short{

		public String _shortId;

	};
	/**
	 * Directory login is used only when the username, password and domain are all non-null and
	 * non-empty.
	 */
	public Directory _directory;
	public Card _card;
	public Short _short;
}
