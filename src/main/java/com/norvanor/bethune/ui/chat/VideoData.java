/*
 * An empty class with no fields or methods, carrying no data.
 */
package com.norvanor.bethune.ui.chat;

public class VideoData {
}
