// Stand-in for twitpic4j (a client of the TwitPic service, which has gone; not served), plain: a refused or unreadable upload.
package com.harrison.lee.twitpic4j.exception;

public class TwitPicException extends Exception {
    public TwitPicException(String message) {
        super(message);
    }
}
