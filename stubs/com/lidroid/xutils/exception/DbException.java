// Stand-in for xUtils (com.lidroid.xutils): the checked exception that DbUtils throws when a database call fails.
package com.lidroid.xutils.exception;

public class DbException extends Exception {
    public DbException(Throwable cause) {
        super(cause);
    }
}
