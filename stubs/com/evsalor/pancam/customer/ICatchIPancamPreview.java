// Stand-in for the iCatch camera SDK (vendor, renamed com.evsalor; not served): the panorama preview of a session (its calls are not used yet).
package com.evsalor.pancam.customer;

public interface ICatchIPancamPreview {
}
