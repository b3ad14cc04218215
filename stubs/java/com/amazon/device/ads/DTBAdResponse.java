// Stand-in for the Amazon Publisher Services (DTB) SDK class of the same name, which no registry serves.
package com.amazon.device.ads;

public class DTBAdResponse {
}
