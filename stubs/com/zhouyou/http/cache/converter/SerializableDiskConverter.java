/*
 * Stand-in for EasyHttp's SerializableDiskConverter (com.zhouyou.http.cache.converter): turns a
 * cached object to and from Java serialization.
 */
package com.zhouyou.http.cache.converter;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class SerializableDiskConverter {
    /**
     * Takes no Type argument, unlike the library's load(InputStream, Type).
     */
    public Object load(InputStream source) {
        try {
            return new ObjectInputStream(source).readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public boolean writer(OutputStream sink, Object data) {
        try {
            ObjectOutputStream out = new ObjectOutputStream(sink);
            out.writeObject(data);
            out.flush();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
