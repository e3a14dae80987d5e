/*
 * Ordered list of child StandardParamDTO entries owned by a parent parameter, with append, removal
 * by position and lookup by index.
 */
package com.bravavik.report.standard.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/** Is a sub param listing for a parent param **/

public class SubParam implements Serializable {
    private static final Logger LOG = Logger.getLogger(SubParam.class);

    private List<StandardParamDTO> subParams = new ArrayList<StandardParamDTO>();

    public void add(StandardParamDTO standardParamDTO){
        subParams.add(standardParamDTO);
    }

    public int getCount(){
        return this.subParams.size();
    }

    /**
     * Removes by position, shifting later entries down one; an out-of-range index throws
     * IndexOutOfBoundsException.
     */
    public void remove(int indexkey){
        subParams.remove(indexkey);
    }

    public StandardParamDTO getStandardParamDTO(int index){
        return this.subParams.get(index);
    }
}
