/*
 * Holds a channel kind's name; kinds are equal, and hash alike, when their names are equal,
 * including when both names are null.
 */
package com.selvarel.datas;

import java.util.Objects;

/**频道种类，按名称比较*/
public class Kind
{
    private String name;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof Kind && Objects.equals(name, ((Kind) o).name);
    }

    @Override
    public int hashCode()
    {
        return Objects.hashCode(name);
    }
}
