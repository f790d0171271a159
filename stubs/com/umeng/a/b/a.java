// Stand-in for the analytics service's online configuration: told a() when the data arrived.
package com.umeng.a.b;

public interface a
{
    void a();
}
