// Stand-in for the host's HRDataBaseList: the base class of list plug-ins.
package kd.hr.hbp.formplugin.web;

public class HRDataBaseList {
}
