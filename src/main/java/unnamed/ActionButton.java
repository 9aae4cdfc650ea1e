/*
 * Base for actions that publish the owner's image. onAction first calls validate; a non-null
 * message is shown and nothing else happens. Otherwise it builds a request through createRequest,
 * attaches the owner's image, and passes getName's text as email when that text is not blank.
 * Last, it installs a PublishCallback.
 */
package unnamed;

abstract class ActionButton implements Action
{
  private ActionContext owner;
  private ActionModel model;
  
  public ActionButton(ActionContext owner, ActionModel model)
  {
    this.owner = owner;
    this.model = model;
  }

  public final ActionModel getModel(){
    return model;
  }

  public abstract PublishDialog createRequest();

  public void onUpdate(ActionInput model) {

  }

  public abstract String getName();

  public String validate() {
    return null;
  }

  public final void onAction(ChangeEvent e)
   {
    String message;
    if((message = validate()) != null)
    {
     DrawingTool.showInfo(message);
     return;
    }
    PublishDialog request = createRequest();
    request.setPreviewImage(owner.getImage());
    String comment;
    if(ImageOptionsForm.isNotBlank((comment = getName())))
    {
     request.setEmail(comment);
    }
    request.setCallback(new PublishCallback(this, request));
   }

  static ActionContext getOwner(ActionButton button)
  {
    return button.owner;
  }
}
