// Stand-in for the iCatch camera SDK (vendor, renamed com.evsalor; not served): stream stabilisation switch (its calls are not used yet).
package com.evsalor.pancam.customer.stream;

public interface ICatchIStreamStablization {
}
