/*
 * An empty serializable type with no fields or methods.
 */
package com.evsaro.ctb.askquestionflow.bean;

import java.io.Serializable;

public class ServerInfo implements Serializable {
}
