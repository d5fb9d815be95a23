// Stand-in for the iCatch camera SDK (vendor, renamed com.evsalor; not served): the panorama GL renderer (its calls are not used yet).
package com.evsalor.pancam.customer.gl;

public interface ICatchIPancamGL {
}
