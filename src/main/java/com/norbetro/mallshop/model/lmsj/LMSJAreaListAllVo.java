/*
 * Lists areas as extend and base lists plus a single all entry, each an AreaBaseVo.
 */
package com.norbetro.mallshop.model.lmsj;

import java.util.List;

public class LMSJAreaListAllVo {
    /**
     * Non-static inner class, so each instance needs an enclosing LMSJAreaListAllVo.
     */
    public class AreaBaseVo{
        public String name;
        public String id;
        public String selected;
        public String content;
    }

    public List<AreaBaseVo> extend;
    public List<AreaBaseVo> base;
    public AreaBaseVo all;
}
