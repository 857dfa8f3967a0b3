// Stand-in for the Facebook Graph API: the response handed beside the answer's JSON (the project reads nothing from it).
package com.facebook;

public class GraphResponse {
}
