/*
 * Holds one node of a category tree: code and name are fixed by the constructor and have no
 * setters, while the child list starts empty and can be filled or replaced.
 */
package com.bravavik.report.library.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A report category of the library: a code, its display name and its child categories.
 */
public class CategoryDTO implements Serializable
{
    private String code;
    private String name;
    /**
     * The getter hands out this list itself, so children added through it land in this node.
     */
    private List <CategoryDTO> childCategories = new ArrayList <CategoryDTO>();

    public CategoryDTO( String code, String name )
    {
        this.code = code;
        this.name = name;
    }

    public String getCode()
    {
        return code;
    }

    public String getName()
    {
        return name;
    }

    public List <CategoryDTO> getChildCategories()
    {
        return childCategories;
    }

    public void setChildCategories( List <CategoryDTO> childCategories )
    {
        this.childCategories = childCategories;
    }
}
