/*
 * Lists where a post was opened from, each with an integer code; several sources share -1, so a
 * code cannot identify its source.
 */
package com.norvanor.bethune.common.constant;

public enum PostSource {

	Unknown(-1),
	Conversation(1),
	PostsListDiscovery(3),
	PostsListStarred(4),
	PostFromNotification(2),  // 来源消息通知的文章
	ColumnPostsList(-1),
	SharePost(5),
	Standalone(-1),
	AntenatalCare(-1),;
	
	/**
	 * Filled once when the enum loads, so callers skip the new array values() builds per call.
	 */
	public static final PostSource[] allSources = PostSource.values();
	private int code;

	private PostSource(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

}
