package br.com.lanbemex.service.services;

/**
 * Marker of the program's business services.
 */
public interface IService {

}
