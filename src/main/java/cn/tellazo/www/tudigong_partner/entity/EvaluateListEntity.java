/*
 * Declares an empty class with no fields or methods, so only its type carries meaning.
 */
package cn.tellazo.www.tudigong_partner.entity;

public class EvaluateListEntity {

}
