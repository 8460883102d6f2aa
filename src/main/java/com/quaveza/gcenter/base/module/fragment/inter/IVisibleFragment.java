/*
 * Declares the fragment state queries a visibility check needs, matching Fragment's own method
 * names.
 */
package com.quaveza.gcenter.base.module.fragment.inter;

public interface IVisibleFragment {
    boolean getUserVisibleHint();

    boolean isHidden();

    boolean isResumed();
}
