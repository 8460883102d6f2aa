package com.norvarel.cydarex;

import java.util.Map;

/**
 * Read-only view of build properties keyed by string.
 */
public interface BuildProps {
        /**
         * Returns null when the key has no value.
         */
        Object getProp(String key);

        Map<String, Object> getAll();


        /**
         * Accumulates values into a BaseProps and hands that same instance out from build.
         */
        class PropsBuilder {

            private BaseProps props = new BaseProps();

            public PropsBuilder put(String k, Object v) {
                props.put(k, v);
                return this;
            }

            /**
             * Later puts on this builder still change a BuildProps already returned, since no copy
             * is made.
             */
            public BuildProps build() {
                return props;
            }
        }


        class NotFoundException extends Exception {
            /**
             * Constructs a {@code NotFoundException} with {@code null}
             * as its error detail message.
             */
            public NotFoundException() {
                super();
            }

            /**
             * Constructs a {@code NotFoundException} with the
             * specified detail message.
             *
             * @param s the detail message
             */
            public NotFoundException(String s) {
                super(s);
            }

            /**
             * Constructs a {@code NotFoundException} with the
             * specified detail message and
             * cause.  <p>Note that the detail message associated with
             * {@code cause} is <i>not</i> automatically incorporated
             * into this exception's detail message.
             *
             * @param msg   the detail message (which is saved for later retrieval
             *              by the {@link #getMessage()} method)
             * @param cause the cause (which is saved for later retrieval by the
             *              {@link #getCause()} method).  (A <tt>null</tt> value is
             *              permitted, and indicates that the cause is nonexistent or
             *              unknown.)
             */
            public NotFoundException(String msg, Throwable cause) {
                super(msg, cause);
            }

            /**
             * Constructs a {@code NotFoundException} with the
             * specified cause and a detail message of
             * {@code (cause==null ? null : cause.toString())} (which
             * typically contains the class and detail message of {@code cause}).
             *
             * @param cause the cause (which is saved for later retrieval by the
             *              {@link #getCause()} method).  (A <tt>null</tt> value is
             *              permitted, and indicates that the cause is nonexistent or
             *              unknown.)
             */
            public NotFoundException(Throwable cause) {
                super(cause);
            }
        }


    }
