// Stands in for the Facebook SDK's Graph response, which the app only receives.
package com.facebook;

public class GraphResponse {
}
